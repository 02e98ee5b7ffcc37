package com.yy.myuko.shared.presentation.screen.main

/** Receiver that groups the main screen's tab pages (HomePage, MePage) as its extensions. */
object MainScreenWidgets
