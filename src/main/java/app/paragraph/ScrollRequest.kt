package app.paragraph

/** Asks the player's list to scroll to paragraph [index]; each request is a new object. */
class ScrollRequest(val index: Int)
