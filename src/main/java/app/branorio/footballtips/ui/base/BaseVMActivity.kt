/*
 * Base activity that gets its view model from Koin using the subclass's generic type argument and
 * passes the view model's exception messages to onError. Before super.onCreate, the view model is
 * added as a lifecycle observer only if providerVMClass is overridden to return non-null;
 * onDestroy removes it.
 */
package app.branorio.footballtips.ui.base

import android.os.Bundle

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer

import java.lang.reflect.ParameterizedType

import kotlin.reflect.KClass

import org.koin.androidx.viewmodel.ext.android.getViewModel

abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity(), LifecycleObserver {

    val viewModel: VM by lazy {
        getViewModel(clazz = viewModelClass())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initVM()
        super.onCreate(savedInstanceState)

        startObserve()
    }

    private fun initVM() {
        providerVMClass()?.also {
            lifecycle.addObserver(viewModel)
        }
    }

    // The VM type is taken from the subclass's generic superclass declaration
    private fun viewModelClass(): KClass<VM> {
        // Works only when the concrete class extends this one directly with a concrete type
        // argument; otherwise the cast throws ClassCastException.
        val genericType = (javaClass.genericSuperclass as ParameterizedType)
            .actualTypeArguments[0] as Class<VM>
        return genericType.kotlin
    }

    open fun startObserve() {
        viewModel.exception.observe(this, Observer {
            it?.also {
                onError(it)
            }
        })
    }

    open fun providerVMClass(): Class<VM>? {
        return null
    }

    override fun onDestroy() {
        lifecycle.removeObserver(viewModel)
        super.onDestroy()
    }

    open fun onError(e: String) {}
}
