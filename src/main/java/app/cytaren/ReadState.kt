package app.cytaren

/** Where the player stands in its document; each PlayerDocument has its own. */
class ReadState
