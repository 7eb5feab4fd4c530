package startup

import android.app.Application

/** The application class that the app's own [com.fenromex.app34559.MainApplication] builds on. */
open class BaseApplication : Application()
