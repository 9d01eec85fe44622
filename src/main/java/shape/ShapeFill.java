/*
 * Immutable model of a Lottie shape fill: a name, a fill rule, an optional animated color and
 * opacity, and enabled and hidden flags, all fixed in the constructor. createContent turns it into
 * the library's FillContent for a given layer, passing this model so the content reads its values
 * from here.
 */
package shape;

import android.graphics.Path;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.FillContent;

public class ShapeFill implements ContentModel {
	/**
	 * May be null, as may opacity; readers must check before use.
	 */
	@Nullable public final com.airbnb.lottie.model.animatable.AnimatableColorValue color;
	public final boolean fillEnabled;
	/**
	 * Android's path fill rule, such as WINDING or EVEN_ODD, deciding which areas of overlapping
	 * or self-crossing paths get filled.
	 */
	public final Path.FillType fillType;
	public final String name;
	@Nullable public final com.airbnb.lottie.model.animatable.AnimatableIntegerValue opacity;
	public final boolean hidden;

	public ShapeFill(
			String name,
			boolean fillEnabled,
			Path.FillType fillType,
			@Nullable com.airbnb.lottie.model.animatable.AnimatableColorValue color,
			@Nullable com.airbnb.lottie.model.animatable.AnimatableIntegerValue opacity,
			boolean hidden) {
		this.name = name;
		this.fillEnabled = fillEnabled;
		this.fillType = fillType;
		this.color = color;
		this.opacity = opacity;
		this.hidden = hidden;
	}

	public String getName() {
		return name;
	}

	@Override public Content createContent(LottieDrawable lottieDrawable, LottieComposition composition, BaseLayer layer) {
		return new FillContent(lottieDrawable, layer, this);
	}

	@Nullable public com.airbnb.lottie.model.animatable.AnimatableColorValue getColor() {
		return color;
	}

	public Path.FillType getFillType() {
		return fillType;
	}

	@Nullable public com.airbnb.lottie.model.animatable.AnimatableIntegerValue getOpacity() {
		return opacity;
	}

	public boolean isHidden() {
		return hidden;
	}

	@Override public String toString() {
		return "ShapeFill{" + "color=" + ", fillEnabled=" + fillEnabled + '}';
	}
}
