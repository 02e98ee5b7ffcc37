package com.yy.myuko.shared.presentation.screen.search

/** Receiver that groups the search screen's own widgets (search bar, history) under one name. */
object SearchScreenWidgets
