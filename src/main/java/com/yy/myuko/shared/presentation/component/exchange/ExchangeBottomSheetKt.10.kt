package com.yy.myuko.shared.presentation.component.exchange
