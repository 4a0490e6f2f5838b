package base

import androidx.appcompat.app.AppCompatActivity

/** The screens' common base; the number says which screen it is. */
open class BaseActivity @JvmOverloads constructor(val screen: Int = 0) : AppCompatActivity()
