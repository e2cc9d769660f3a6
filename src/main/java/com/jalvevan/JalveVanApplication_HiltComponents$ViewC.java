package com.jalvevan;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Component for views created without a fragment.
 */
@ViewScoped
public abstract class JalveVanApplication_HiltComponents$ViewC implements ViewComponent, GeneratedComponent {
}
