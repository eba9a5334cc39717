package app.importer

/** What happens to an imported item: it is read aloud at once, or added to "now speaking". */
enum class ImportAction { SPEAK_NOW, ADD_TO_ARTICLES }
