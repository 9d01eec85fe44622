/*
 * Model of a named Lottie shape group holding child content models; createContent wraps it in a
 * ContentGroup, which also receives the composition.
 */
package shape;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.ContentGroup;

import java.util.Arrays;
import java.util.List;

public class ShapeGroup implements ContentModel {
	public final String name;
	public final boolean hidden;
	public final List<ContentModel> items;

	public ShapeGroup(String name, List<ContentModel> items, boolean hidden) {
		this.name = name;
		// The list is kept by reference, so later changes made by the caller show through getItems
		// and toString.
		this.items = items;
		this.hidden = hidden;
	}

	public String getName() {
		return name;
	}

	public boolean isHidden() {
		return hidden;
	}

	public List<ContentModel> getItems() {
		return items;
	}

	@Override public Content createContent(LottieDrawable lottieDrawable, LottieComposition composition, BaseLayer layer) {
		return new ContentGroup(lottieDrawable, layer, this, composition);
	}

	@Override public String toString() {
		// Each child prints through its own toString.
		return "ShapeGroup{" + "name='" + name + "' Shapes: " + Arrays.toString(items.toArray()) + '}';
	}
}
