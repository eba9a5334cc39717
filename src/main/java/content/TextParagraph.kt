package content

import app.paragraph.CommentSheetData

/**
 * A paragraph of an article's text, as the player reads it: the article paragraph that takes a
 * bookmark and a note, with its heading and list item flags.
 */
typealias TextParagraph = CommentSheetData
