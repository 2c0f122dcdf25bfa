/*
 * Adapts the untyped Renderer to a MappingRenderer by casting the view to PlatformEditorView and
 * the model to PlatformEditorModel. Objects of any other type throw ClassCastException at render
 * time.
 */
package com.daldanex.core.editor;

import com.daldanex.core.BasePresenter2.MappingRenderer;
import com.daldanex.core.BasePresenter2.Renderer;
import com.daldanex.core.editor.PlatformEditorPresenter.PlatformEditorView;

final class ViewBindingConsumer implements Renderer {
  private final MappingRenderer<PlatformEditorView, PlatformEditorModel> bindingPair;

  private ViewBindingConsumer(
      MappingRenderer<PlatformEditorView, PlatformEditorModel> bindingPair) {

    this.bindingPair = bindingPair;
  }

  static Renderer create(MappingRenderer<PlatformEditorView, PlatformEditorModel> bindingPair) {
    return new ViewBindingConsumer(bindingPair);
  }

  @Override
  public void render(Object viewObject, Object modelObject) {
    bindingPair.render((PlatformEditorView) viewObject, (PlatformEditorModel) modelObject);
  }
}
