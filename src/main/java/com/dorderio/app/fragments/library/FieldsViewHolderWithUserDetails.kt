package com.dorderio.app.fragments.library
