/*
 * Holds a group id and display name; equals and hashCode look only at group_id, so two beans with
 * the same id but different names are equal, and two beans with null ids are equal too.
 */
package com.dramerio.view.entity;

public class ModuleGroupBean {

	public String	group_id;
	public String	group_name;

	public ModuleGroupBean(String group_id, String group_name) {
		this.group_id = group_id;
		this.group_name = group_name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o != null && this.getClass() == o.getClass()) {
			ModuleGroupBean bean = (ModuleGroupBean) o;
			return this.group_id != null ? this.group_id.equals(bean.group_id) : bean.group_id == null;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return this.group_id != null ? this.group_id.hashCode() : 0;
	}

	@Override
	public String toString() {
		return group_name;
	}
}
