/*
 * Builds a SceneWidgetViewModel from a widget's scene properties. It first finds the selected
 * scene by matching the sceneState name against each option's name. That scene supplies the icon,
 * the caption and the activated index. When nothing matches, these fall back to Icon.ERROR,
 * STATE_UNKNOWN and a null index. createViewModel delegates to toViewModel.
 */
package com.daldanex.b.q.scene;

import com.daldanex.config3.Widget;
import com.daldanex.model.Icon;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.Scene;
import com.daldanex.model.Translatable;
import com.daldanex.model.WidgetProperties;
import com.daldanex.config2.PageNamer;
import com.daldanex.widget.WidgetMapper;
import com.daldanex.widget.WidgetModel2;

import java.util.List;
import java.util.Objects;

public final class SceneWidgetMapper extends WidgetMapper {
	public SceneWidgetMapper(final PageNamer pageNamer) {
		super(pageNamer);
	}

	public SceneWidgetViewModel toViewModel(final Widget widget) {
		final List<Scene> scenes = widget.getValues(WidgetProperties.sceneOptions);
		final Scene selectedScene = findSelectedScene(widget);
		// An empty label becomes NO_LABEL. Because selectedScene comes from the same options list,
		// indexOf finds it: state "b" with options named [a, b, c] gives index 1.
		return SceneWidgetViewModel.builder()
				.setStyle(widget.getValue(WidgetProperties.sceneStyle))
				.setLabel(mapOrNull(widget, WidgetProperties.sceneLabel, l -> l.equals(Translatable.EMPTY) ? PropertyLabel.NO_LABEL : l))
				.setIcon(selectedScene != null ? selectedScene.getIcon() : Icon.ERROR)
				.setCaption(selectedScene != null ? selectedScene.getLabel() : PropertyLabel.STATE_UNKNOWN)
				.setScenes(scenes)
				.setActivatedIndex(selectedScene != null ? scenes.indexOf(selectedScene) : null)
				.build();
	}

	private Scene findSelectedScene(final Widget widget) {
		// Walks the options in order and returns the first one whose name equals the state name,
		// or null when none does.
		return mapOrNull(widget, WidgetProperties.sceneState, sceneName -> {
			for (Scene option : widget.getValues(WidgetProperties.sceneOptions)) {
				if (Objects.equals(sceneName, option.getName()))
					return option;
			}
			return null;
		});
	}

	@Override
	public WidgetModel2 createViewModel(final Widget widget) {
		return toViewModel(widget);
	}
}
