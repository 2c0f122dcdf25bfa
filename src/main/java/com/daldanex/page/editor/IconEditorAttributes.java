package com.daldanex.page.editor;

import com.daldanex.core.BaseViewModel;

import org.immutables.value.Value;

/**
 * View model for rendering icon editor
 */
@Value.Immutable(copy = false)
abstract class IconEditorAttributes extends BaseViewModel {}
