/*
 * Bundles what is needed to speak one piece of text: the engine, spoken and displayed text, speed,
 * language, paragraph pause, list and bookmark flags, item and chapter, and reading position.
 */
package app.playback.jobs

import app.cytaren.ReadingPosition

data class SpeechRequest(val engine: String,
                    val text: String,
                    val displayText: String,
                    val highSpeed: Boolean,
                    val language: String?,
                    val documentContext: DocumentContext,
                    val paragraphPause: Double,
                    val isList: Boolean,
                    val isBookmark: Boolean,
                    val itemID: String,
                    val chapter: String?,
                    val sentenceIndex: ReadingPosition,
                    val userInitiated: Boolean)
