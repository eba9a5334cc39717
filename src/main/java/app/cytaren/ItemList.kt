package app.cytaren

import com.google.gson.reflect.TypeToken
import app.cytaren.CytarenItem as Bookmark2

/**
 * Holds a list of Bookmark2 values through TypeToken.
 */
class ItemList : TypeToken<List<Bookmark2>>()
