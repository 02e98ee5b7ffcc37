package com.yy.myuko.shared.data.security.integrity.di

import org.koin.core.module.Module

/** The lower-case names the application's module groups use. */
val securityAttestModule: Module get() = SecurityAttestModule
val integrityInspectorPlatformModule: Module get() = IntegrityInspectorPlatformModule
