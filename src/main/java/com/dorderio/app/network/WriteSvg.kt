/*
 * Writes an SVG string to a file stream and returns the number of bytes copied.
 */
package com.dorderio.app.network

import com.dorderio.core.util.useSuspending
import java.io.ByteArrayInputStream
import java.io.FileOutputStream

suspend fun writeSvg(fos: FileOutputStream, svg: String): Long {
	return fos.useSuspending { fos ->
		val svgBytes = svg.toByteArray()
		val svgIs = ByteArrayInputStream(svgBytes)

		svgIs.useSuspending {
			copyStream(it, fos)
		}
	}
}
