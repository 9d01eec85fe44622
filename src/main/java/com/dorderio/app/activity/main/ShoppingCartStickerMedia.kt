/*
 * Maps a sticker to its attached media, returning null for any sticker that is not a
 * DrawableSticker.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Media
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.app.widget.stickerView.Sticker

object ShoppingCartStickerMedia : (Sticker) -> Media? {
    override fun invoke(it: Sticker): Media? {
        return (it as? DrawableSticker)?.media
    }
}
