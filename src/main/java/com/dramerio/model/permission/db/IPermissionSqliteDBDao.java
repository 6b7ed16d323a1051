/*
 * Replace methods overwrite the cached lists. Query methods either test a single code or widget
 * id, return one bean, or return whole lists, and deleteTable clears a table given by name.
 */
package com.dramerio.model.permission.db;

import com.dramerio.model.permission.db.bean.CWidgetList;
import com.dramerio.model.permission.db.bean.IModuleList;
import com.dramerio.model.permission.db.bean.IWidgetList;
import com.dramerio.model.permission.db.bean.ModuleOrderBean;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the cached modules, widgets, functions and the module order of one user.
 */
public interface IPermissionSqliteDBDao {

    void replaceModuleList(List<IModuleList> lists);

    /**
     * Function permissions are stored as bare code strings, the same String[] shape that
     * FunctionListEntity.getData returns.
     */
    void replaceFunctionList(String[] lists);

    void replaceAllModuleOrder(ArrayList<ModuleOrderBean> iIPermissionOrderList);

    ArrayList<ModuleOrderBean> queryAllModuleOrder();

    /**
     * Looks up by widget id but returns the module order entry, not the widget bean.
     */
    ModuleOrderBean queryWidgetByWidgetId(String widgetId);

    void replaceWidgetList(List<IWidgetList> lists);

    boolean queryUserFunction(String code);

    boolean queryUserWidget(String widgetID);

    CWidgetList queryUserWidgetBean(String widgetID);

    ArrayList<CWidgetList> queryAllUserWidget();

    void deleteTable(String tableName);
}
