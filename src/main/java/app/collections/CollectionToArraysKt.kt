package app.collections

private val EMPTY_ARRAY: Array<Any?> = arrayOf<Any?>()

@Suppress("UNCHECKED_CAST")
fun Collection<*>.toArray(): Array<Any?> {
    val thisSize = size

    // An empty collection always gets the one shared zero-length EMPTY_ARRAY, never a new array.
    if (thisSize == 0) {
        return EMPTY_ARRAY
    } else {
        val iterator = iterator()

        // The size was not zero, but the iterator may still yield no element.
        if (!iterator.hasNext()) return EMPTY_ARRAY

        var result = arrayOfNulls<Any?>(thisSize)
        var index = 0
        while (true) {
            result[index++] = iterator.next()

            if (index >= result.size) {
                if (!iterator.hasNext()) return result

                // Make resulting array bigger because the original collection's size is probably inaccurate.
                var newSize = (index * 3 + 1).ushr(1)
                // Growth is about 1.5 times: index 10 gives (31 ushr 1) = 15. If the product wraps
                // so newSize no longer exceeds index, cap it at Int.MAX_VALUE - 2.
                if (newSize <= index) {
                    // Handle a hypothetical integer overflow in newSize.
                    if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    newSize = Int.MAX_VALUE - 2
                }
                result = result.copyOf(newSize)
            } else {
                // Fewer elements than size reported, so trim to the count actually read.
                if (!iterator.hasNext()) return result.copyOf(index)
            }
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> Collection<*>.toArray(array: Array<T>?): Array<out T> {
    if (array == null) throw NullPointerException()
    val thisSize = size

    if (thisSize == 0) {
        // Only slot 0 is nulled, marking where the elements end; the other slots keep their
        // contents.
        if (array.size > 0) array[0] = null as T
        return array
    } else {
        val iterator = iterator()
        // The size was not zero, but the iterator may still yield no element.
        if (!iterator.hasNext()) {
            if (array.size > 0) (array as Array<T?>)[0] = null
            return array
        }

        // Reuse the caller's array when it holds size elements; otherwise allocate one with the
        // same runtime component type so the cast to Array<T> holds.
        var result = if (thisSize <= array.size) {
            array as Array<Any?>
        } else {
            java.lang.reflect.Array.newInstance(array.javaClass.componentType, thisSize) as Array<Any?>
        }
        var index = 0
        while (true) {
            result[index++] = iterator.next()

            if (index >= result.size) {
                if (!iterator.hasNext()) return result as Array<T>

                // Make resulting array bigger because the original collection's size is probably inaccurate.
                var newSize = (index * 3 + 1).ushr(1)
                if (newSize <= index) {
                    // Handle a hypothetical integer overflow in newSize.
                    if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    newSize = Int.MAX_VALUE - 2
                }
                result = result.copyOf(newSize)
            } else {
                if (!iterator.hasNext()) {
                    // Still in the caller's array, index is below its length here, so the slot
                    // after the last element is nulled as an end marker.
                    if (result === array) {
                        array[index] = null as T
                        return array
                    } else {
                        return result.copyOf(index) as Array<T>
                    }
                }
            }
        }
    }
}
