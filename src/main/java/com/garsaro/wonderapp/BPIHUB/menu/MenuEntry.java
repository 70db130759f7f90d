/*
 * Holds one navigation menu row as MenuAdapter builds it: the row used as sort key, the title, the
 * icons for inactive and active states, and the action code. Its fields are public, and each
 * setter only assigns its field; row is boxed so the adapter can sort with Integer.compareTo.
 */
package com.garsaro.wonderapp.BPIHUB.menu;

public class MenuEntry {

	public Integer row;
	public String title;
	public boolean isSelected;
	public Integer icon;
	public Integer selectedIcon;
	public int menuActionCode; 
	
	public MenuEntry(int row, String title, boolean isSelected
			,Integer icon,Integer selectedIcon, int menuActionCode) {
		
		this.row = row;
		this.title = title;
		this.isSelected = isSelected;
		this.icon = icon;
		this.selectedIcon = selectedIcon;
		this.menuActionCode = menuActionCode;
	}

	public void setMenuActionCode(int menuActionCode) {
		this.menuActionCode = menuActionCode;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setIcon(Integer icon) {
		this.icon = icon;
	}
	public void setSelectedIcon(Integer selectedIcon) {
		this.selectedIcon = selectedIcon;
	}
}
