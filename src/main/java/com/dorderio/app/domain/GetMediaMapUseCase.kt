package com.dorderio.app.domain

import com.dorderio.app.model.Media

/** Hands the media pickers the pictures kept per picker data key ([com.dorderio.app.model.Cache.mediaMap]). */
class GetMediaMapUseCase(val mediaMap: Map<String, List<Media>>)
