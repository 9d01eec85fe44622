/*
 * Model of one Lottie shape path: a name, an index and animated shape data, with a hidden flag;
 * createContent hands this model to the library's ShapeContent for the given layer.
 */
package shape;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.ShapeContent;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

public class ShapePath implements ContentModel {
	public final String name;
	public final int index;
	public final animatable.AnimatableShapeValue shapePath;
	public final boolean hidden;

	public ShapePath(String name, int index, animatable.AnimatableShapeValue shapePath, boolean hidden) {
		this.name = name;
		this.index = index;
		this.shapePath = shapePath;
		this.hidden = hidden;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the shapePath field; the getter name differs from the field name.
	 */
	public animatable.AnimatableShapeValue getShapeData() {
		return shapePath;
	}

	public boolean isHidden() {
		return hidden;
	}

	@Override public Content createContent(LottieDrawable lottieDrawable, LottieComposition composition, BaseLayer layer) {
		return new ShapeContent(lottieDrawable, layer, this);
	}

	/**
	 * Omits the shape data and the hidden flag.
	 */
	@Override public String toString() {
		return "ShapePath{" + "name=" + name + ", index=" + index + '}';
	}
}
