// Stand-in for the app-wall plug-in's click callback (an ad service, not rebuilt here).
package com.cy.plugin;

public interface IClickListener {
	void onClick();
}
