package com.dorderio.app.model

/** A Facebook photo album: its Graph id ("me" for the photos the user is tagged in), name and cover picture. */
data class FacebookAlbum(val id: String, val name: String, val picture: String?)
