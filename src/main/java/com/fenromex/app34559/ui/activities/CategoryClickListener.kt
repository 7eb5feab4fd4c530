package com.fenromex.app34559.ui.activities

import com.fenromex.app34559.network.response.Categories

import app.logging.AppLogger

/**
 * Shared click handler for categories that only logs that a click happened.
 */
object CategoryClickListener :
    ((Categories) -> Unit) {
    override fun invoke(category: Categories) {
        AppLogger.log( "Clicked","true")
    }
}
