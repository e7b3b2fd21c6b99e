/*
 * Exercises MultiStateHolder, whose constructor overloads give it unrelated roles: view-model
 * provider, last-location lookup, widget measurer, container layout step, menu-callback
 * dispatcher, constructor-free instance maker, goal-row printer and input-content record. Each
 * test builds its own holder and inputs, so no state passes between tests. The Robolectric runner
 * supplies working Android classes such as LocationManager, Uri and ClipDescription. Its shadows
 * let the location test switch providers on and off.
 */
package app.common

import android.content.ClipDescription
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import com.google.gson.internal.UnsupportedAllocator
import java.util.concurrent.CopyOnWriteArrayList
import java.util.function.Function
import layout.Widget
import layout.WidgetContainer
import measure.MeasureState
import menu.MenuCallback
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reflect.TypeInfo
import solver.GoalRow
import solver.Variable
import support.DefaultFactory
import viewmodel.*

@RunWith(RobolectricTestRunner::class)
class MultiStateHolderTest {
    // Records whether the holder called clear(), which is how the replacement in the first test is
    // seen.
    class First : ViewModel() { var told = false; override fun clear() { told = true } }
    class Second : ViewModel()
    class Built(val key: Any?, val owner: Any?) : ViewModel()
    // Its field initializer runs only through a constructor, so a false value shows construct()
    // skipped it.
    class Guarded { val constructed = true }

    @Test fun viewModelIsMadeOnceThenReplacedByAnotherClassTellingTheOld() {
        val store = ViewModelStore()
        val holder = MultiStateHolder(store, DefaultFactory())
        val first = holder.getViewModel(First::class.java) as First
        // The expected store key is the fixed prefix followed by the nested class's dotted
        // canonical name.
        val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:app.common.MultiStateHolderTest.First"
        assertTrue(holder.getViewModel(First::class.java) === first && store.map[key] === first && !first.told)
        // Asking for a different class under the same key builds a new model, clears the old one
        // and puts the new one in its slot.
        val second = holder.obtainViewModel(Second::class.java, key)
        assertTrue(second is Second && first.told && store.map[key] === second)
        // An anonymous subclass cannot be requested by default key and raises
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { holder.getViewModel(object : ViewModel() {}.javaClass) }
    }

    @Test fun ownerExtrasAndKeyReachTheFactory() {
        val owner = object : ViewModelStoreOwner, DefaultExtrasOwner {
            val store = ViewModelStore()
            override fun getViewModelStore() = store
            override fun getDefaultCreationExtras(): Extras = MutableExtras(EmptyExtras.INSTANCE).apply { map["owner"] = "o" }
        }
        val factory = InitializerFactory(mapOf<Class<*>, Function<Extras, ViewModel>>(
            Built::class.java to Function { Built(it.map[ExtrasKeys.VIEW_MODEL_KEY], it.map["owner"]) }))
        // The factory sees the requested key under VIEW_MODEL_KEY beside the owner's own extra,
        // and the result is kept in the owner's store under that key.
        val built = MultiStateHolder(owner, factory).obtainViewModel(Built::class.java, "k") as Built
        assertEquals(listOf("k", "o"), listOf(built.key, built.owner))
        assertSame(built, owner.store.map["k"])
    }

    @Test fun lastLocationOnlyFromAnEnabledNamedProvider() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(LocationManager::class.java)
        val shadow = shadowOf(manager)
        shadow.setLastKnownLocation("gps", Location("gps").apply { latitude = 12.5 })
        val holder = MultiStateHolder(app, manager)
        // The enabled state is toggled after the holder is built, so each lookup reflects the
        // provider's state at call time.
        shadow.setProviderEnabled("gps", false)
        assertNull(holder.findLastLocation("gps"))
        shadow.setProviderEnabled("gps", true)
        // A null provider name yields null even while the provider is enabled.
        assertNull(holder.findLastLocation(null))
        assertEquals(12.5, holder.findLastLocation("gps")!!.latitude, 0.0)
    }

    @Test fun measureAsksTheMeasurerAndTakesItsAnswer() {
        val widget = Widget().apply {
            // Both axes use behavior 3, with ratio 2 and horizontal default 4, and the measurer
            // below sees the horizontal behavior as 1 while the vertical stays 3.
            dimensionBehaviors[0] = 3; dimensionBehaviors[1] = 3; dimensionRatio = 2f
            matchConstraintDefaults[0] = 4; setWidth(10); setHeight(20)
        }
        val holder = MultiStateHolder(WidgetContainer())
        var asked = intArrayOf()
        val needsPass = holder.measureWidget(2, widget) { _, s ->
            asked = intArrayOf(s.horizontalBehavior, s.verticalBehavior, s.horizontalDimension, s.verticalDimension, s.measureStrategy)
            s.measuredWidth = 30; s.measuredHeight = 40; s.measuredHasBaseline = true; s.needsSolverPass = true
        }
        assertArrayEquals(intArrayOf(1, 3, 10, 20, 2), asked)
        // The returned flag echoes needsSolverPass and the widget takes the measured 30 by 40
        // size. Yet hasBaseline stays false, and the holder's MeasureState ends with strategy 0
        // rather than the 2 passed in.
        assertEquals(listOf(true, 30, 40, false, 0), listOf(needsPass, widget.width, widget.height,
            widget.hasBaseline, (holder.second as MeasureState).measureStrategy))
    }

    @Test fun containerSizedUnderClearedMinimumsAndMatchWidgetsCollected() {
        val container = WidgetContainer().apply { minWidth = 100; minHeight = -5 }
        val matching = Widget().apply { dimensionBehaviors[1] = 3 }
        container.children.addAll(listOf(matching, Widget()))
        val holder = MultiStateHolder(container)
        // Only the child whose vertical behavior is 3 is collected, and collecting marks the
        // dependency graph as needing an update.
        holder.collectMatchingWidgets(container)
        assertEquals(listOf(matching), holder.first)
        assertTrue(container.dependencyGraph.needsUpdate)
        // Width 50 is applied despite minWidth 100, which is kept. The negative minHeight comes
        // back as 0, and the graph is no longer marked for update.
        holder.layoutContainer(container, 7, 50, 60)
        assertEquals(listOf(50, 60, 100, 0, 7), listOf(container.width, container.height, container.minWidth, container.minHeight, container.optimizationLevel))
        assertFalse(container.dependencyGraph.needsUpdate)
    }

    @Test fun menuDispatchEndsAtFirstTrue() {
        val holder = MultiStateHolder(null as Runnable?)
        assertFalse(holder.dispatchMenuItem(null))
        val calls = mutableListOf<Int>()
        @Suppress("UNCHECKED_CAST")
        (holder.second as CopyOnWriteArrayList<MenuCallback>).addAll(listOf(
            MenuCallback { calls.add(1); false }, MenuCallback { calls.add(2) }, MenuCallback { calls.add(3) }))
        // The first callback returns false, so dispatch goes on. The second returns true from add,
        // which ends it before the third runs.
        assertTrue(holder.dispatchMenuItem(null))
        assertEquals(listOf(1, 2), calls)
    }

    @Test fun instanceMadeWithoutConstructorAndFailureNamesClass() {
        // With TypeInfo the instance comes out of construct() with its field at the JVM default,
        // so no constructor ran.
        assertFalse((MultiStateHolder(TypeInfo(), Guarded::class.java).construct() as Guarded).constructed)
        // A failing allocator is wrapped: the message names the class and the allocator's
        // exception becomes the cause.
        val e = assertThrows(RuntimeException::class.java) { MultiStateHolder(UnsupportedAllocator(), Guarded::class.java, null, 7).construct() }
        assertTrue(e.message!!.startsWith("Unable to create instance of ${Guarded::class.java}."))
        assertTrue(e.cause is UnsupportedOperationException)
    }

    @Test fun goalRowTextListsNineStrengthsThenVariable() {
        val holder = MultiStateHolder(GoalRow(), GoalRow())
        // With no variable set the strength list is empty and the variable prints as null.
        assertEquals("[ ] null", holder.toString())
        holder.first = Variable().apply { strengthVector[8] = 2f }
        // Once a variable is set, all nine strength entries print in order, followed by the
        // variable's own text.
        assertEquals("[ 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 2.0 ] ${holder.first}", holder.toString())
    }

    @Test fun inputContentGetters() {
        val slots = listOf(Uri.parse("content://a/1"), ClipDescription("", arrayOf("image/png")), Uri.parse("http://localhost/x"))
        // Given 0 as the fourth argument, the holder reports the three values in order and a null
        // InputContentInfo.
        val holder = MultiStateHolder(slots[0], slots[1], slots[2], 0)
        assertEquals(slots + null, listOf(holder.primaryUri, holder.description, holder.secondaryUri, holder.inputContentInfo))
    }
}
