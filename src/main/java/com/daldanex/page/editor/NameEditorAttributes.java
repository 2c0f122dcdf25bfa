package com.daldanex.page.editor;

import com.daldanex.core.BaseViewModel;

import org.immutables.value.Value;

/**
 * View model for name editor
 */
@Value.Immutable(copy = false)
abstract class NameEditorAttributes extends BaseViewModel {}
