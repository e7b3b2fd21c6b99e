/*
 * Holds three untyped slots, first, second and third, plus an integer kind, and serves several
 * unrelated roles from them. Each constructor fills the slots for one role: view model lookup,
 * widget measuring and layout, menu callbacks, location lookup or reflective instance creation.
 * Each method casts the slots back to the types that role stored. A method works only on an
 * instance built by the matching constructor; on any other instance its casts throw
 * ClassCastException, or NullPointerException when the slot is null. The content interfaces read
 * the slots the same way.
 */
package app.common

import android.annotation.SuppressLint
import android.content.ClipDescription
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.util.Log
import android.view.MenuItem
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.ObjectInputStreamAllocator
import com.google.gson.internal.ObjectStreamClassAllocator
import com.google.gson.internal.SunUnsafeAllocator
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.UnsupportedAllocator
import content.ContentSource
import inputmethod.InputContent
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import layout.Widget
import layout.WidgetContainer
import measure.MeasureState
import measure.WidgetMeasurer
import menu.MenuCallback
import reflect.TypeInfo
import solver.GoalRow
import solver.Variable
import support.DefaultFactory
import viewmodel.DefaultExtrasOwner
import viewmodel.EmptyExtras
import viewmodel.Extras
import viewmodel.ExtrasKeys
import viewmodel.InitializerFactory
import viewmodel.MutableExtras
import viewmodel.ViewModel
import viewmodel.ViewModelFactory
import viewmodel.ViewModelStore
import viewmodel.ViewModelStoreOwner

class MultiStateHolder : InputContent, ContentSource, ObjectConstructor<Any?> {
    /**
     * The content accessors read slots directly: description is second, primaryUri is first and
     * secondaryUri is third. Only an instance whose slots hold a Uri, a ClipDescription and a Uri
     * in those places, such as one from the four-argument constructor, can answer them.
     */
    override val description: ClipDescription
        get() = second as ClipDescription

    /**
     * Returns null whatever the slots hold.
     */
    override val inputContentInfo: Any?
        get()  = null

    override val primaryUri: Uri
        get() = first as Uri

    override fun releasePermission() {
        // Nothing to release.
    }

    override val secondaryUri: Uri
        get()  = third as Uri

    /**
     * Relies on the typeInfo constructor, which put the chosen allocator in first and the raw
     * class in second. Any exception from the allocator comes back as a RuntimeException that
     * names the class and keeps the original as its cause.
     */
    override fun construct(): Any? {
        try {
            return (first as UnsafeAllocator).newInstance(second as Class<*>)
        } catch (e: Exception) {
            throw RuntimeException(
                ("Unable to create instance of "
                        + (second as Class<*>)
                        ) + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                e
            )
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: MultiStateHolder? = null
    }

    /**
     * Records which constructor ran: 1 location, 2 goal rows, 3 widget container, 4 runnable, 6
     * view model store, 7 allocator; the four-argument constructor stores whatever it is given.
     * Among the methods, only toString reads it.
     */
    var kind = 0;

    var first: Any? = null
    var second : Any? = null
    var third: Any? = null

    /**
     * Stores row in third and otherRow in second; first stays null.
     */
    constructor(row: GoalRow, otherRow: GoalRow) {
        kind = 2;
        this.third = row;
        this.second = otherRow;
    }

    /**
     * The Int argument is not used; the call goes on to the two-argument form, which supplies
     * EmptyExtras.INSTANCE.
     */
    constructor(store: ViewModelStore, factory: DefaultFactory, i: Int) : this(store, factory) {}

    constructor(store: ViewModelStore, factory: DefaultFactory) : this(store, factory, EmptyExtras.INSTANCE) {}

    /**
     * Layout used by obtainViewModel: store in first, factory in second, default extras in third.
     * A null factory is accepted here, but obtainViewModel's cast of second then throws.
     */
    constructor(store: ViewModelStore, factory: ViewModelFactory?, defaultCreationExtras: Extras) {
        this.kind = 6;
        this.first = store;
        this.second = factory;
        this.third = defaultCreationExtras;
    }

    /**
     * Layout used by the widget methods: a list that collectMatchingWidgets refills, one
     * MeasureState reused by every measureWidget call, and the container that layoutContainer lays
     * out.
     */
    constructor(container: WidgetContainer) {
        this.kind = 3;
        this.first = ArrayList<Any>();
        this.second = MeasureState();
        this.third = container;
    }

    /**
     * dispatchMenuItem iterates the CopyOnWriteArrayList in second over a snapshot, so a callback
     * added or removed during a dispatch does not disturb the loop in progress.
     */
    constructor(runnable: Runnable?) {
        this.first = runnable;
        this.second = CopyOnWriteArrayList<Any>();
        this.third = HashMap<Any, Any>();
        this.kind = 4;
    }

    /**
     * Default extras are taken from the owner only when it is a DefaultExtrasOwner; otherwise empty
     * extras are used.
     */
    constructor(owner: ViewModelStoreOwner, factory : InitializerFactory?) : this(owner.viewModelStore, factory, if (owner is DefaultExtrasOwner) owner.defaultCreationExtras else EmptyExtras.INSTANCE)

    /**
     * findLastLocation uses only the LocationManager in second.
     */
    constructor(context: Context?, locationManager: LocationManager?) {
        this.first = context;
        this.second = locationManager;
        this.third = LocationState();
        this.kind = 1;
    }

    constructor(o1: Any?, o2: Any?, o3: Any?, kind: Int) {
        this.kind = kind;
        this.first = o1;
        this.second = o2;
        this.third = o3;
    }
    /**
     * Picks the first reflective allocation route that resolves: sun.misc.Unsafe, then
     * ObjectStreamClass, then ObjectInputStream. Each is tried only if the previous one threw.
     * UnsupportedAllocator is used when all three fail.
     */
    constructor(typeInfo: TypeInfo, rawType: Class<*>?) {
        this.third = typeInfo;
        this.second = rawType;
        this.kind = 7;
        val allocator: UnsafeAllocator = try {
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            // theUnsafe is a private static field, so it is made accessible and then read with a
            // null receiver.
            val f = unsafeClass.getDeclaredField("theUnsafe")
            f.isAccessible = true
            val unsafe = f[null]
            val allocateInstance =
                unsafeClass.getMethod("allocateInstance", Class::class.java)
            SunUnsafeAllocator(
                allocateInstance,
                unsafe
            )
        } catch (ignored: Exception) {
            // Fall back to ObjectStreamClass.newInstance
            try {
                val getConstructorId = ObjectStreamClass::class.java
                    .getDeclaredMethod("getConstructorId", Class::class.java)
                getConstructorId.isAccessible = true
                // The id is looked up once, for Object's class, and handed to the allocator
                // together with the accessible newInstance method.
                val constructorId =
                    getConstructorId.invoke(null, Any::class.java) as Int
                val newInstanceMethod = ObjectStreamClass::class.java.getDeclaredMethod(
                    "newInstance",
                    Class::class.java,
                    Int::class.javaPrimitiveType
                )
                newInstanceMethod.setAccessible(true)
                ObjectStreamClassAllocator(
                    constructorId,
                    newInstanceMethod
                )
            } catch (ignore: Exception) {
                try {
                    // Fall back to ObjectInputStream.newInstance
                    val unsafeAllocatorAndroid = ObjectInputStream::class.java.getDeclaredMethod(
                        "newInstance",
                        Class::class.java, Class::class.java
                    )
                    unsafeAllocatorAndroid.setAccessible(true)
                    ObjectInputStreamAllocator(unsafeAllocatorAndroid)
                } catch (e1: Exception) {
                    UnsupportedAllocator()
                }
            }
        }
        // Set only after the try chain has produced an allocator, which by then is one of the four
        // kinds.
        this.first = allocator
    }

    /**
     * Only kind 2 gets the bracketed form, which reads first as a Variable. For a non-null
     * variable it prints entries 0 through 8 of strengthVector, nine values, and then the variable
     * itself. When first is null the result is "[ ] null". Every other kind falls back to the
     * default toString.
     */
    override fun toString(): String {
        if (this.kind == 2) {
            val variable = this.first as Variable?
            var result = "[ ";
            if (variable != null) {
                for (i in 0..8) {
                    result =
                        "$result${(this.first as Variable).strengthVector[i]} ";
                }
            }
            return result + "] " + (this.first as Variable?);
        }
        return super.toString();
    }

    fun getViewModel(viewModelClass: Class<*>): ViewModel? {
        // canonicalName is null for local and anonymous classes, so those are rejected here. For a
        // class com.x.Foo the key becomes
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:com.x.Foo".
        val name: String = viewModelClass.canonicalName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        return obtainViewModel(viewModelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$name")
    }

    @SuppressLint("RestrictedApi")
    fun obtainViewModel(viewModelClass: Class<*>, key: String): ViewModel? {
        // Returns a cached model only when the object under the key is an instance of the
        // requested class. A model of another class stored under the same key is replaced below.
        var viewModel = (first as ViewModelStore).map.get(key)
        if (viewModelClass.isInstance(viewModel)) {
            return viewModel as ViewModel
        }
        // Copies the default extras so that adding the key does not change the extras held in
        // third. The factory can then read the key through VIEW_MODEL_KEY.
        val extras = MutableExtras((third as Extras))
        extras.map.put(ExtrasKeys.VIEW_MODEL_KEY, key)
        try {
            viewModel = (second as ViewModelFactory).create(viewModelClass, extras)
        } catch (e: AbstractMethodError) {
            viewModel = (second as ViewModelFactory).create(viewModelClass)
        }
        // put returns the model that previously held the key; it is cleared because the store no
        // longer refers to it.
        val oldViewModel = (first as ViewModelStore).map.put(key, viewModel as ViewModel?)
        oldViewModel?.clear()
        return viewModel as ViewModel?
    }

    fun findLastLocation(s: String?): Location? {
        try {
            // A null provider makes s!! throw inside the try. A missing location permission makes
            // getLastKnownLocation throw SecurityException. Both are logged and end in null, as
            // does a disabled provider.
            if ((second as LocationManager).isProviderEnabled(s!!)) {
                return (second as LocationManager).getLastKnownLocation(s)
            }
        } catch (e: Exception) {
            Log.d("TwilightManager", "Failed to get last known location", e)
        }
        return null
    }

    /**
     * Loads the widget's behaviours, size and the given mode into the shared MeasureState and
     * resets needsSolverPass. The measurer fills in the measured fields and may set
     * needsSolverPass, which is the return value.
     */
    fun measureWidget(mode : Int, widget: Widget, measurer: WidgetMeasurer): Boolean {
        (second as MeasureState).horizontalBehavior = widget.dimensionBehaviors[0]
        (second as MeasureState).verticalBehavior = widget.dimensionBehaviors[1]
        (second as MeasureState).horizontalDimension = widget.getWidth()
        (second as MeasureState).verticalDimension = widget.getHeight()
        (second as MeasureState).needsSolverPass = false
        (second as MeasureState).measureStrategy = mode

        val horizontalBehavior = (second as MeasureState).horizontalBehavior;
        val verticalBehavior = (second as MeasureState).verticalBehavior;
        // Example: with dimensionBehaviors [3, 0], a dimensionRatio of 1.5 and
        // matchConstraintDefaults[0] equal to 4, the measurer is sent horizontal behaviour 1 and
        // vertical behaviour 0. The widget's own dimensionBehaviors are left unchanged.
        val horizontalDimensionKnown =
            horizontalBehavior == 3
        val verticalDimensionKnown = verticalBehavior == 3
        val horizontalMatchConstraintPercent = horizontalDimensionKnown && widget.dimensionRatio > 0.0f
        val verticalMatchConstraintPercent = verticalDimensionKnown && widget.dimensionRatio > 0.0f

        if (horizontalMatchConstraintPercent && widget.matchConstraintDefaults[0] == 4) {
            (second as MeasureState).horizontalBehavior = 1
        }
        if (verticalMatchConstraintPercent && widget.matchConstraintDefaults[1] == 4) {
            (second as MeasureState).verticalBehavior = 1
        }

        measurer.measure(widget, (second as MeasureState));
        widget.setWidth((second as MeasureState).measuredWidth);
        widget.setHeight((second as MeasureState).measuredHeight);
        widget.hasBaseline = (second as MeasureState).measuredHasBaseline;
        widget.baselineDistance = (second as MeasureState).measuredBaseline;
        // Overrides the flag set two lines up: a measured baseline of 0 or less leaves hasBaseline
        // false, even if the measurer reported one.
        widget.hasBaseline = widget.baselineDistance > 0;
        (second as MeasureState).measureStrategy = 0;

        return (second as MeasureState).needsSolverPass;
    }
    /**
     * The item is not passed on. Callbacks run in list order and the first that returns true stops
     * the loop. An empty list gives false, and a null entry throws at the !!.
     */
    fun dispatchMenuItem(item: MenuItem?): Boolean {
        for (callback in second as CopyOnWriteArrayList<MenuCallback?>) {
            if (callback!!.onItemSelected()) {
                return true
            }
        }
        return false
    }

    fun layoutContainer(container: WidgetContainer, optimizationLevel: Int, width: Int, height: Int) {
        // The minimums are read first and zeroed before the size is set, then put back with
        // negatives clamped: a minWidth of -5 comes back as 0, and 40 stays 40. The optimization
        // level and the layout pass then go to the container in third, which need not be the
        // argument.
        val minWidth = container.minWidth;
        val minHeight = container.minHeight;
        container.minWidth = (0);
        container.minHeight = (0);
        container.setWidth(width);
        container.setHeight(height);
        if (minWidth < 0) {
            container.minWidth = (0);
        } else {
            container.minWidth = (minWidth);
        }
        if (minHeight < 0) {
            container.minHeight = (0);
        } else {
            container.minHeight = (minHeight);
        }
        (third as WidgetContainer).optimizationLevel = optimizationLevel;
        (third as WidgetContainer).layout()
    }
    fun collectMatchingWidgets(
        container: WidgetContainer
    ) {
        (first as ArrayList<Any>).clear();
        val count = container.children.size
        for (i in 0 until count) {
            val widget = container.children[i] as Widget
            val horizontalBehavior = widget.dimensionBehaviors[0]
            val verticalBehavior = widget.dimensionBehaviors[1]
            if (horizontalBehavior == 3
                || verticalBehavior == 3) {
                (first as ArrayList<Any?>).add(widget);
            }
        }
        // Flags the dependency graph for a rebuild after every scan, whether or not anything
        // matched.
        container.dependencyGraph.needsUpdate = true;
    }
}
