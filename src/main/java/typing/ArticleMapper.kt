package typing

/** What the article loader reads an article from: a web address, or HTML already at hand. */
abstract class ArticleMapper
