package app.document

/** The entry point through which PlayerService reaches the app's bindings. */
interface AppEntryPoint
