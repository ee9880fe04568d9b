/*
 * Reads typed attributes for one XML element through TypedArrayUtils. After every obtain or read,
 * it ORs the TypedArray's changing-configurations mask into config. Callers first call
 * obtainAttributes, then the parse methods on the returned array. In the end config is the union
 * of every mask seen, which tells which configuration changes invalidate the parsed result. As a
 * data class, its equals and hashCode include config, so both change as reads accumulate.
 */
package e1

import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import org.xmlpull.v1.XmlPullParser
import androidx.core.content.res.ComplexColorCompat
import androidx.core.content.res.TypedArrayUtils

/**
 * [config] bit mask for Android style changing configurations.
 * When parsing, resources we obtain may be flagged as having changing configurations;
 * they are collected here so they can be exposed to callers.
 */
data class VectorParser(
        @JvmField val xmlParser: XmlPullParser,
        @JvmField var config: Int = 0
) {
    fun parseColor(
            a: TypedArray,
            theme: Resources.Theme?,
            name: String,
            index: Int
    ): ComplexColorCompat {
        // A missing attribute yields a color built from 0; the mask is added only after the value
        // is obtained.
        return TypedArrayUtils.getNamedComplexColor(a, xmlParser, theme, name, index, 0).also {
            addConfig(a.changingConfigurations)
        }
    }

    fun parseInt(array: TypedArray, name: String, index: Int, default: Int): Int {
        return TypedArrayUtils.getNamedInt(array, xmlParser, name, index, default).also {
            addConfig(array.changingConfigurations)
        }
    }

    fun parseFloat(array: TypedArray, name: String, index: Int, default: Float): Float {
        return TypedArrayUtils.getNamedFloat(array, xmlParser, name, index, default).also {
            addConfig(array.changingConfigurations)
        }
    }

    /**
     * Reads by index alone, with no check that the XML names the attribute, unlike the other
     * readers.
     */
    fun parseString(array: TypedArray, index: Int): String? {
        return array.getString(index).also {
            addConfig(array.changingConfigurations)
        }
    }

    fun obtainAttributes(
            resources: Resources,
            theme: Resources.Theme?,
            attrs: AttributeSet,
            attributes: IntArray
    ): TypedArray = TypedArrayUtils.obtainAttributes(
            resources,
            theme,
            attrs,
            attributes
    ).also { addConfig(it.changingConfigurations) }

    /**
     * Bits only accumulate and nothing here resets them, for example 0x1 then 0x4 leaves 0x5.
     */
    fun addConfig(config: Int) {
        this.config = this.config or config
    }

    override fun toString(): String = "AndroidVectorParser(xmlParser=$xmlParser, config=$config)"
}
