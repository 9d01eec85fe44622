package com.dorderio.app.fragments

import android.view.View
import android.view.ViewGroup
import com.dorderio.app.fragments.tour.BubbleGame

/**
 * A tap on [bubble] of the [BubbleGame] in [container]: when it is the lit target, the time is
 * recorded and the next round starts; other bubbles don't count.
 */
class BubbleTapListener(
    private val game: BubbleGame,
    private val container: ViewGroup,
    private val bubble: View
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (game.selectedIndex > -1 && game.startTime > 0L && container.indexOfChild(bubble) == game.selectedIndex) {
            game.recordHit()
            game.startGame()
        }
    }
}
