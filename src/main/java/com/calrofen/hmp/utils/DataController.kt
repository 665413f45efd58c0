package com.calrofen.hmp.utils

/**
 * The live ECG wave: samples received from the device wait in dataRec, are drawn a few at a time,
 * and the wave on screen keeps the last maxIndex samples (the width of the screen at 25 mm/s).
 */
object DataController {
    /**
     * maxIndex and mm2px stay zero until set; feed() cuts nothing while maxIndex is 0.
     */
    var maxIndex: Int = 0
    var mm2px: Float = 0f
    var dataRec = FloatArray(0)
        private set

    @Synchronized
    fun receive(samples: FloatArray?) {
        // Null is ignored; each append copies into a new array.
        if (samples != null) dataRec += samples
    }

    /** Takes up to n waiting samples, or null when none wait. */
    @Synchronized
    fun draw(n: Int): FloatArray? {
        if (dataRec.isEmpty()) return null
        // draw(5) with 3 waiting returns those 3 and leaves dataRec empty.
        val count = minOf(n, dataRec.size)
        val out = dataRec.copyOfRange(0, count)
        dataRec = dataRec.copyOfRange(count, dataRec.size)
        return out
    }

    /** The wave on screen with the new samples added at its end, cut to the last maxIndex. */
    fun feed(src: FloatArray?, add: FloatArray?): FloatArray? {
        if (add == null) return src
        val all = (src ?: FloatArray(0)) + add
        // Keeps the newest samples: maxIndex 4, src of 3 plus add of 2 keeps the last 4.
        return if (maxIndex > 0 && all.size > maxIndex) all.copyOfRange(all.size - maxIndex, all.size) else all
    }

    @Synchronized
    fun clear() {
        dataRec = FloatArray(0)
    }
}
