package version

import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import versioning.BaseVersion

/**
 * The array is copied, so later changes to the caller's array never alter this version.
 */
class Version(vararg numbers: Int) : BaseVersion(numbers = numbers.copyOf()) {
    /**
     * @return `true` if this version is compatible with [VERSION_1_0_7]
     */
    override val isAtLeastCurrent: Boolean
        get() = isCompatibleWith(VERSION_1_0_7)

    companion object Reader {
        /**
         * Version 1.0.7.
         */
        @JvmField
        val VERSION_1_0_7 = Version(1, 0, 7)

        /**
         * A version without numbers.
         */
        @JvmField
        val EMPTY = Version()

        /**
         * Reads the version from the given stream and returns it.
         */
        @Throws(IOException::class)
        fun read(stream: InputStream): Version {
            val stream = DataInputStream(stream)
            // A count int precedes that many ints; a count of zero or below gives an empty
            // version.
            val raw = (1..stream.readInt()).map { stream.readInt() }
            return Version(*raw.toIntArray())
        }
    }
}
