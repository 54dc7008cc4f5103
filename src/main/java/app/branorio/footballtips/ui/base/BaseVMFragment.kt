/*
 * Fragment counterpart of BaseVMActivity: it inflates the subclass layout, reports the screen to
 * Firebase Analytics, then runs view-model setup, the init hooks and observation in a fixed order
 * on each view creation. Data loading starts in onViewCreated when the fragment is marked visible,
 * or later from setUserVisibleHint.
 */
package app.branorio.footballtips.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer

import com.google.firebase.analytics.FirebaseAnalytics

import java.lang.reflect.ParameterizedType

import kotlin.reflect.KClass

import org.koin.androidx.viewmodel.ext.android.getViewModel

abstract class BaseVMFragment<VM : BaseViewModel> : BaseFragment() {
    val viewModel: VM by lazy {
        getViewModel(clazz = viewModelClass())
    }
    abstract fun getLayoutResId(): Int

    abstract fun initView()
    abstract fun initData()
    var mFirebaseAnalytics: FirebaseAnalytics? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        onCreateView()
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        // Reports the concrete subclass's class name as the screen name.
        mFirebaseAnalytics?.setCurrentScreen(requireActivity(), javaClass.name, null)
        return inflater.inflate(getLayoutResId(), container, false)
    }

    /**
     * Order matters: the view model is set up before startObserve reads it, and super runs last so
     * BaseFragment's no-argument hook comes after all of this setup.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initVM()
        initView()
        initData()
        startObserve()
        if (userVisibleHint) {
            onLoadData()
        }
        super.onViewCreated(view, savedInstanceState)
    }


    open fun startObserve() {
        // Tied to the view lifecycle, so the observer ends with the view and a re-created view
        // observes again without duplicates.
        viewModel.exception.observe(viewLifecycleOwner, Observer {
            it?.also {
                onError(it)
            }
        })
    }

    private fun initVM() {
        providerVMClass()?.also {
            lifecycle.addObserver(viewModel)
        }
    }

    override fun onDestroy() {
        lifecycle.removeObserver(viewModel)
        super.onDestroy()
    }

    open fun providerVMClass(): Class<VM>? {
        return null
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Covers pager pages that become visible after they are already resumed; onLoadData is skipped
     * while isLoaded is true.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            if (!isLoaded)
                onLoadData()
        }
    }


    // The VM type is taken from the subclass's generic superclass declaration
    private fun viewModelClass(): KClass<VM> {
        val genericType = (javaClass.genericSuperclass as ParameterizedType)
            .actualTypeArguments[0] as Class<VM>
        return genericType.kotlin
    }

    var isLoaded = false
    open fun onError(e: String) {}
}
