/*
 * Boots KoinBoot with small DSL blocks and checks several things: the phases an extender sees, the
 * order of the hooks, how properties reach extenders, Koin and typed property classes, and how
 * auto-configurations are ordered and use missInstances. The boot helper only applies the DSL to a
 * fresh KoinBoot, and each test calls run itself. tearDown stops the global Koin so the next test
 * can start it again.
 */
package com.yy.myuko.component.koin

import com.yy.myuko.component.koin.configuration.koinAutoConfiguration
import com.yy.myuko.component.koin.configuration.missInstances
import kotlinx.serialization.Serializable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.TypeQualifier
import org.robolectric.RobolectricTestRunner

/** KoinBoot.run with a small module: phases, properties, auto-configuration order and missInstances. */
@RunWith(RobolectricTestRunner::class)
class KoinBootTest {
    interface Greeting { val text: String }

    class FixedGreeting(override val text: String) : Greeting

    /**
     * Bound from properties under the demo prefix, so demo.title and demo.count fill title and
     * count.
     */
    @Serializable
    @KoinPropInstance(preKey = "demo")
    data class DemoProperties(val title: String = "", val count: Int = 0)

    /**
     * The DSL writes into the KoinBoot it wraps, and that same instance is returned ready to run.
     */
    private fun boot(block: KoinBootDSL.() -> Unit): KoinBoot = KoinBoot().also { KoinBootDSL(it).block() }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun extenderSeesEveryPhaseInOrder() {
        val seen = mutableListOf<KoinPhase>()
        val app = boot {
            extenders(object : KoinLifecycleExtender {
                override fun doPhaseChange(phase: KoinPhase, context: KoinBootContext) {
                    seen += phase
                }
            })
        }.run()
        // run is expected to go through the first six phases, and the rest arrive only when the
        // returned app is closed.
        assertEquals(KoinPhase.entries.take(6), seen)
        app.close()
        assertEquals(KoinPhase.entries, seen)
    }

    @Test
    fun doXxxMethodsFollowThePhases() {
        val seen = mutableListOf<String>()
        boot {
            extenders(object : KoinLifecycleExtender {
                override fun doPropertiesLoading(context: KoinBootContext) { seen += "properties" }
                override fun doModulesLoading(context: KoinBootContext) { seen += "modules" }
                override fun doReady(context: KoinBootContext) { seen += "ready" }
            })
        }.run()
        // Only the overridden hooks record, so the list shows their relative order: properties,
        // then modules, then ready.
        assertEquals(listOf("properties", "modules", "ready"), seen)
    }

    @Test
    fun propertiesAreVisibleToExtendersKoinAndTypedInstances() {
        var inExtender: Any? = null
        val koin = boot {
            properties(mapOf("demo.title" to "hello", "demo.count" to 3))
            extenders(object : KoinLifecycleExtender {
                override fun doStarting(context: KoinBootContext) {
                    inExtender = context.properties["demo.title"]
                }
            })
        }.run().koin
        assertEquals("hello", inExtender)
        assertEquals("hello", koin.getProperty<String>("demo.title"))
        // The map value 3 ends up as count = 3 in the typed instance.
        assertEquals(DemoProperties(title = "hello", count = 3), koin.getPropInstance<DemoProperties>())
    }

    @Test
    fun autoConfigurationsRunByAscendingOrderAfterTheModules() {
        val ran = mutableListOf<String>()
        boot {
            module { single<Greeting> { FixedGreeting("app") } }
            autoConfigurations(
                koinAutoConfiguration(order = 10) { ran += "late" },
                koinAutoConfiguration(order = -5) {
                    // The lowest order runs first, and it records early-sees-app, so the app
                    // module is already loaded when it runs.
                    ran += if (koin.getOrNull<Greeting>() != null) "early-sees-app" else "early"
                },
                koinAutoConfiguration(order = 0) { ran += "middle" },
            )
        }.run()
        assertEquals(listOf("early-sees-app", "middle", "late"), ran)
    }

    @Test
    fun missInstancesLetsTheAppBindingWin() {
        var missed: Boolean? = null
        val koin = boot {
            module { single<Greeting> { FixedGreeting("app") } }
            autoConfigurations(koinAutoConfiguration {
                // Expected false here because the app module already binds Greeting, so the
                // default module is skipped.
                missed = missInstances(TypeQualifier(Greeting::class))
                if (missed == true) module { single<Greeting> { FixedGreeting("default") } }
            })
        }.run().koin
        assertFalse(missed!!)
        assertEquals("app", koin.get<Greeting>().text)
    }

    @Test
    fun missInstancesBindsTheDefaultWhenTheAppHasNone() {
        var missed: Boolean? = null
        val koin = boot {
            autoConfigurations(koinAutoConfiguration {
                missed = missInstances(TypeQualifier(Greeting::class))
                // With no app binding the check is expected true, and the module added inside the
                // auto-configuration supplies Greeting.
                if (missed == true) module { single<Greeting> { FixedGreeting("default") } }
            })
        }.run().koin
        assertTrue(missed!!)
        assertEquals("default", koin.get<Greeting>().text)
    }
}
