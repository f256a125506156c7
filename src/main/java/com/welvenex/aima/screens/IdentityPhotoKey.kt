package com.welvenex.aima.screens

// Each photo is keyed by its own URI string
internal val IdentityPhotoKey: (String) -> Any = { it }
