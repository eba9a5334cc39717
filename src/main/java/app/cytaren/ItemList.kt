package app.cytaren

/**
 * Holds a list of Bookmark2 values through u8.a_2.
 */
class ItemList : u8.a_2<List<Bookmark2>>()
