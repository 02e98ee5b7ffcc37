/*
 * Events a film item posts to the router, such as a click carrying the film id.
 */
package com.yy.myuko.shared.presentation.widget.film

import com.yy.myuko.feature.dynamiclayout.event.ComponentEvent

sealed interface FilmItemEvent : ComponentEvent {
    data class Clicked(val filmId: String) : FilmItemEvent
}
