package com.yy.myuko.shared.presentation.screen.main.home

import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry

/** A new registry with this one's components and then [other]'s; [other] wins on a shared type. */
operator fun ComponentRegistry.plus(other: ComponentRegistry): ComponentRegistry =
    copy().also { merged -> other.types.forEach { type -> other[type]?.let(merged::register) } }
