package androidx.compose.ui.viewinterop

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.viewbinding.ViewBinding

/**
 * Stand-in for Compose's androidx.compose.ui:ui-viewbinding, which Maven Central does not serve: shows the views of a
 * view binding that [factory] inflates, and runs [update] on the binding at each recomposition.
 */
@Composable
fun <T : ViewBinding> AndroidViewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    modifier: Modifier = Modifier,
    update: T.() -> Unit = {}
) {
    AndroidView(
        factory = { context -> FrameLayout(context).apply { tag = factory(LayoutInflater.from(context), this, true) } },
        modifier = modifier,
        update = {
            @Suppress("UNCHECKED_CAST")
            (it.tag as T).update()
        }
    )
}
