/*
 * Part of the Sharp stand-in (see Sharp.kt): reads SVG elements and draws them on a Picture.
 */
package com.pixplicity.sharp

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Picture
import android.graphics.RectF
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream
import java.util.ArrayDeque

/**
 * Streams the XML with a pull parser and records onto a Picture sized from the root svg's width
 * and height, else its viewBox size, else 100, scaled so the viewBox fills that size. Each svg and
 * g saves the canvas, applies its transform and pushes its inherited style; the matching end tag
 * restores and pops. Each shape unions its transformed path bounds into the bounds that are
 * returned, and elements inside skipped containers such as defs are ignored by depth count. Other
 * exceptions are wrapped in SvgParseException.
 */
internal class SvgRenderer {
    private class Style(var fill: Int? = Color.BLACK, var stroke: Int? = null, var strokeWidth: Float = 1f, var opacity: Float = 1f)

    private lateinit var canvas: Canvas
    private val styles = ArrayDeque<Style>()
    private val drawn = RectF()
    private var hasDrawn = false

    fun render(input: InputStream): SharpPicture {
        val parser = Xml.newPullParser()
        try {
            parser.setInput(input, null)
            val picture = Picture()
            var depthSkipped = 0
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> {
                        if (depthSkipped > 0 || parser.name in SKIPPED) {
                            depthSkipped++
                            continue
                        }
                        if (parser.name == "svg" && !::canvas.isInitialized) {
                            val viewBox = parser.attr("viewBox")?.numbers()
                            val width = parser.attr("width")?.length() ?: viewBox?.getOrNull(2) ?: 100f
                            val height = parser.attr("height")?.length() ?: viewBox?.getOrNull(3) ?: 100f
                            canvas = picture.beginRecording(width.toInt().coerceAtLeast(1), height.toInt().coerceAtLeast(1))
                            if (viewBox != null && viewBox.size == 4 && viewBox[2] > 0 && viewBox[3] > 0) {
                                canvas.scale(width / viewBox[2], height / viewBox[3])
                                canvas.translate(-viewBox[0], -viewBox[1])
                            }
                            styles.push(Style())
                        }
                        if (!::canvas.isInitialized) throw SvgParseException("No <svg> root")
                        startElement(parser)
                    }
                    XmlPullParser.END_TAG -> {
                        if (depthSkipped > 0) {
                            depthSkipped--
                            continue
                        }
                        if (parser.name == "g" || parser.name == "svg") {
                            canvas.restore()
                            styles.pop()
                        }
                    }
                }
            }
            if (!::canvas.isInitialized) throw SvgParseException("No <svg> root")
            picture.endRecording()
            val bounds = if (hasDrawn) drawn else RectF(0f, 0f, picture.width.toFloat(), picture.height.toFloat())
            return SharpPicture(picture, bounds)
        } catch (e: SvgParseException) {
            throw e
        } catch (e: Exception) {
            throw SvgParseException("Unreadable SVG: ${e.message}", e)
        }
    }

    private fun startElement(parser: XmlPullParser) {
        val style = inherit(parser)
        when (parser.name) {
            "svg", "g" -> {
                canvas.save()
                parser.attr("transform")?.let { canvas.concat(transform(it)) }
                styles.push(style)
            }
            "rect" -> shape(parser, style, Path().apply {
                val x = parser.float("x")
                val y = parser.float("y")
                val rx = parser.float("rx")
                addRoundRect(RectF(x, y, x + parser.float("width"), y + parser.float("height")), rx, parser.attr("ry")?.length() ?: rx, Path.Direction.CW)
            })
            "circle" -> shape(parser, style, Path().apply { addCircle(parser.float("cx"), parser.float("cy"), parser.float("r"), Path.Direction.CW) })
            "ellipse" -> shape(parser, style, Path().apply {
                val cx = parser.float("cx")
                val cy = parser.float("cy")
                val rx = parser.float("rx")
                val ry = parser.float("ry")
                addOval(RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW)
            })
            "line" -> shape(parser, style, Path().apply {
                moveTo(parser.float("x1"), parser.float("y1"))
                lineTo(parser.float("x2"), parser.float("y2"))
            })
            "polyline", "polygon" -> shape(parser, style, Path().apply {
                val points = parser.attr("points")?.numbers() ?: emptyList()
                for (i in 0 until points.size / 2) {
                    if (i == 0) moveTo(points[0], points[1]) else lineTo(points[2 * i], points[2 * i + 1])
                }
                if (parser.name == "polygon") close()
            })
            "path" -> shape(parser, style, parser.attr("d")?.let { PathData(it).toPath() } ?: Path())
        }
    }

    private fun shape(parser: XmlPullParser, style: Style, path: Path) {
        val save = canvas.save()
        parser.attr("transform")?.let { canvas.concat(transform(it)) }
        val bounds = RectF()
        path.computeBounds(bounds, true)
        canvas.matrix.mapRect(bounds)
        if (hasDrawn) drawn.union(bounds) else drawn.set(bounds)
        hasDrawn = true
        style.fill?.let { canvas.drawPath(path, paint(it, style.opacity, Paint.Style.FILL)) }
        style.stroke?.let { canvas.drawPath(path, paint(it, style.opacity, Paint.Style.STROKE).apply { strokeWidth = style.strokeWidth }) }
        canvas.restoreToCount(save)
    }

    private fun paint(color: Int, opacity: Float, paintStyle: Paint.Style) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        alpha = (Color.alpha(color) * opacity).toInt().coerceIn(0, 255)
        style = paintStyle
    }

    /** The element's style: its attributes and "style" declarations over the parent's. */
    private fun inherit(parser: XmlPullParser): Style {
        val parent = styles.peek() ?: Style()
        val style = Style(parent.fill, parent.stroke, parent.strokeWidth, parent.opacity)
        val declarations = mutableMapOf<String, String>()
        for (name in listOf("fill", "stroke", "stroke-width", "opacity", "fill-opacity"))
            parser.attr(name)?.let { declarations[name] = it }
        parser.attr("style")?.split(';')?.forEach { declaration ->
            val key = declaration.substringBefore(':', "").trim()
            if (key.isNotEmpty()) declarations[key] = declaration.substringAfter(':').trim()
        }
        declarations["fill"]?.let { style.fill = color(it) }
        declarations["stroke"]?.let { style.stroke = color(it) }
        declarations["stroke-width"]?.length()?.let { style.strokeWidth = it }
        declarations["opacity"]?.toFloatOrNull()?.let { style.opacity *= it }
        declarations["fill-opacity"]?.toFloatOrNull()?.let { alpha -> style.fill = style.fill?.let { Color.argb((Color.alpha(it) * alpha).toInt(), Color.red(it), Color.green(it), Color.blue(it)) } }
        return style
    }

    private fun color(value: String): Int? {
        val v = value.trim().lowercase()
        return when {
            v == "none" || v.startsWith("url(") -> null
            v.startsWith("#") && v.length == 4 -> Color.rgb(hex(v[1]) * 17, hex(v[2]) * 17, hex(v[3]) * 17)
            v.startsWith("#") -> Color.parseColor(v)
            v.startsWith("rgb(") -> v.removePrefix("rgb(").removeSuffix(")").split(',').map { part ->
                part.trim().let { if (it.endsWith('%')) (it.removeSuffix("%").toFloat() * 2.55f).toInt() else it.toFloat().toInt() }
            }.let { Color.rgb(it[0], it[1], it[2]) }
            else -> NAMED[v] ?: Color.BLACK
        }
    }

    private fun hex(c: Char) = Character.digit(c, 16)

    private fun transform(value: String): Matrix {
        val matrix = Matrix()
        Regex("(\\w+)\\s*\\(([^)]*)\\)").findAll(value).forEach { match ->
            val n = match.groupValues[2].numbers()
            val step = Matrix()
            when (match.groupValues[1]) {
                "translate" -> step.setTranslate(n.getOrElse(0) { 0f }, n.getOrElse(1) { 0f })
                "scale" -> step.setScale(n.getOrElse(0) { 1f }, n.getOrElse(1) { n.getOrElse(0) { 1f } })
                "rotate" -> step.setRotate(n.getOrElse(0) { 0f }, n.getOrElse(1) { 0f }, n.getOrElse(2) { 0f })
                "matrix" -> if (n.size == 6) step.setValues(floatArrayOf(n[0], n[2], n[4], n[1], n[3], n[5], 0f, 0f, 1f))
            }
            matrix.preConcat(step)
        }
        return matrix
    }

    private fun XmlPullParser.attr(name: String): String? = getAttributeValue(null, name)

    private fun XmlPullParser.float(name: String): Float = attr(name)?.length() ?: 0f

    /** A length in user units; units and percentages are read as plain numbers. */
    private fun String.length(): Float? = Regex("^-?[0-9.]+(e-?[0-9]+)?").find(trim())?.value?.toFloatOrNull()

    companion object {
        private val SKIPPED = setOf("defs", "clipPath", "mask", "symbol", "style", "title", "desc", "metadata", "text", "linearGradient", "radialGradient", "pattern", "filter")
        private val NAMED = mapOf(
            "black" to Color.BLACK, "white" to Color.WHITE, "red" to Color.RED, "green" to Color.rgb(0, 128, 0),
            "blue" to Color.BLUE, "yellow" to Color.YELLOW, "gray" to Color.GRAY, "grey" to Color.GRAY,
            "orange" to Color.rgb(255, 165, 0), "purple" to Color.rgb(128, 0, 128), "transparent" to Color.TRANSPARENT
        )
    }
}

internal fun String.numbers(): List<Float> =
    Regex("-?(?:[0-9]+\\.?[0-9]*|\\.[0-9]+)(?:[eE][-+]?[0-9]+)?").findAll(this).map { it.value.toFloat() }.toList()

/** The "d" attribute of a path; arcs are drawn as straight lines to their end points. */
internal class PathData(private val d: String) {
    fun toPath(): Path {
        val path = Path()
        var x = 0f
        var y = 0f
        var startX = 0f
        var startY = 0f
        var controlX = 0f
        var controlY = 0f
        var previous = ' '
        Regex("([MmLlHhVvCcSsQqTtAaZz])([^MmLlHhVvCcSsQqTtAaZz]*)").findAll(d).forEach { match ->
            val command = match.groupValues[1][0]
            val n = match.groupValues[2].numbers()
            val relative = command.isLowerCase()
            val ox = if (relative) x else 0f
            val oy = if (relative) y else 0f
            when (command.uppercaseChar()) {
                'M' -> n.chunked(2).filter { it.size == 2 }.forEachIndexed { i, p ->
                    x = (if (relative) x else 0f) + p[0]
                    y = (if (relative) y else 0f) + p[1]
                    if (i == 0) { path.moveTo(x, y); startX = x; startY = y } else path.lineTo(x, y)
                }
                'L' -> n.chunked(2).filter { it.size == 2 }.forEach { p ->
                    x = (if (relative) x else 0f) + p[0]; y = (if (relative) y else 0f) + p[1]; path.lineTo(x, y)
                }
                'H' -> n.forEach { v -> x = (if (relative) x else 0f) + v; path.lineTo(x, y) }
                'V' -> n.forEach { v -> y = (if (relative) y else 0f) + v; path.lineTo(x, y) }
                'C' -> n.chunked(6).filter { it.size == 6 }.forEach { p ->
                    val bx = if (relative) x else 0f
                    val by = if (relative) y else 0f
                    path.cubicTo(bx + p[0], by + p[1], bx + p[2], by + p[3], bx + p[4], by + p[5])
                    controlX = bx + p[2]; controlY = by + p[3]; x = bx + p[4]; y = by + p[5]
                }
                'S' -> n.chunked(4).filter { it.size == 4 }.forEach { p ->
                    val bx = if (relative) x else 0f
                    val by = if (relative) y else 0f
                    val (cx, cy) = if (previous.uppercaseChar() in "CS") (2 * x - controlX) to (2 * y - controlY) else x to y
                    path.cubicTo(cx, cy, bx + p[0], by + p[1], bx + p[2], by + p[3])
                    controlX = bx + p[0]; controlY = by + p[1]; x = bx + p[2]; y = by + p[3]
                }
                'Q' -> n.chunked(4).filter { it.size == 4 }.forEach { p ->
                    val bx = if (relative) x else 0f
                    val by = if (relative) y else 0f
                    path.quadTo(bx + p[0], by + p[1], bx + p[2], by + p[3])
                    controlX = bx + p[0]; controlY = by + p[1]; x = bx + p[2]; y = by + p[3]
                }
                'T' -> n.chunked(2).filter { it.size == 2 }.forEach { p ->
                    val (cx, cy) = if (previous.uppercaseChar() in "QT") (2 * x - controlX) to (2 * y - controlY) else x to y
                    x = (if (relative) x else 0f) + p[0]; y = (if (relative) y else 0f) + p[1]
                    path.quadTo(cx, cy, x, y)
                    controlX = cx; controlY = cy
                }
                'A' -> n.chunked(7).filter { it.size == 7 }.forEach { p ->
                    x = ox + p[5]; y = oy + p[6]; path.lineTo(x, y)
                }
                'Z' -> { path.close(); x = startX; y = startY }
            }
            previous = command
        }
        return path
    }
}
