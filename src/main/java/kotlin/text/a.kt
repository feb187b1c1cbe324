package kotlin.text

/**
 * Sequence of the index ranges of [input] that lie between the matches found by [getNextMatch].
 *
 * [getNextMatch] returns the start index and the length of the next match, or null when there is none.
 * Ranges begin at [startIndex]; a positive [limit] caps how many ranges are produced.
 */
class a(
    private val input: CharSequence,
    private val startIndex: Int,
    private val limit: Int,
    private val getNextMatch: CharSequence.(currentIndex: Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        // Clamped into range, so -3 becomes 0 and a value past the end becomes input.length.
        var currentStartIndex: Int = startIndex.coerceIn(0, input.length)
        var nextSearchIndex: Int = currentStartIndex
        var nextItem: IntRange? = null
        var counter: Int = 0

        private fun calculateNext() {
            // A negative search index marks that the final range was already produced.
            if (nextSearchIndex < 0) {
                nextState = 0
                nextItem = null
            } else {
                // Once the limit is reached, the rest of the input becomes the last range. For
                // example, with limit 2, "a,b,c" split on "," gives 0..0 and 2..4.
                if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) {
                    nextItem = currentStartIndex..input.lastIndex
                    nextSearchIndex = -1
                } else {
                    val match = input.getNextMatch(nextSearchIndex)
                    if (match == null) {
                        nextItem = currentStartIndex..input.lastIndex
                        nextSearchIndex = -1
                    } else {
                        val (index, length) = match
                        // The match itself is excluded. Adjacent matches yield an empty range.
                        nextItem = currentStartIndex until index
                        currentStartIndex = index + length
                        // After an empty match the search moves one character ahead so it cannot
                        // match the same spot forever, while the next range still starts at the
                        // match.
                        nextSearchIndex = currentStartIndex + (if (length == 0) 1 else 0)
                    }
                }
                nextState = 1
            }
        }

        override fun next(): IntRange {
            if (nextState == -1)
                calculateNext()

            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem as IntRange
            nextItem = null
            // Resetting to -1 makes the next call compute a new element, so repeated hasNext calls
            // compute it only once.
            nextState = -1
            return result
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calculateNext()
            return nextState == 1
        }
    }
}
