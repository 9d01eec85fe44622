package com.dorderio.app.model

/** A page of a [Project]; the class stands under the name ProjectPage2. */
typealias ProjectPage = ProjectPage2
