/*
 * Wraps the first IOException from a route failure as its cause; lastException can later be set to
 * a newer one.
 */
package net.melroro

import java.io.IOException

class RouteException(val firstException: IOException) : RuntimeException(firstException)
{
    var lastException = firstException;
}
