package app.article2

/**
 * How hard the system asks the app to free memory, mildest first: the UI was hidden, the app went
 * to the background, memory is low.
 */
enum class MemoryLevel { UI_HIDDEN, BACKGROUND, LOW_MEMORY }
