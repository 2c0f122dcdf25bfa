/*
 * Converts a domain model into the view model that a presenter binds to its view.
 */
package com.daldanex.core;

public interface ModelMapper<ViewModelType extends ViewModel, ModelType extends Model> {
    ViewModelType toViewModel(ModelType model);
}
