/*
 * Routes permission callbacks for MainActivity by request code. Each of grant, denied and
 * rationale maps the same eight codes (134, 116, 117, 111, 105, 133, 112, 114) to the matching
 * grant..., request... or need... method on the activity. Any other code falls to the default
 * branch and is ignored. needShowRationale returns true for exactly those eight codes, so every
 * code that has a handler also gets rationale handling.
 */
package com.dramerio.cloudpatrolxd.activity;

import com.zhy.m.permission.PermissionProxy;

public class MainActivity$$PermissionProxy implements PermissionProxy<MainActivity> {
  @Override
  public void grant(MainActivity source, int requestCode) {
    // Each grant... method in MainActivity requests the next permission in its chain, and
    // grantCallPhone (117) ends the chain.
    switch (requestCode) {
      case 134:
        source.grantWriteExternalStorage();
        break;
      case 116:
        source.grantReadPhoneState();
        break;
      case 117:
        source.grantCallPhone();
        break;
      case 111:
        source.grantAccessFineLocation();
        break;
      case 105:
        source.grantCamera();
        break;
      case 133:
        source.grantReadExternalStorage();
        break;
      case 112:
        source.grantAccessCoarseLocation();
        break;
      case 114:
        source.grantRecordAudio();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(MainActivity source, int requestCode) {
    // The mapped request... methods do not ask again; each shows a dialog pointing to the app's
    // settings page.
    switch (requestCode) {
      case 134:
        source.requestWriteExternalStorage();
        break;
      case 116:
        source.requestReadPhoneState();
        break;
      case 117:
        source.requestCallPhone();
        break;
      case 111:
        source.requestAccessFineLocation();
        break;
      case 105:
        source.requestCamera();
        break;
      case 133:
        source.requestReadExternalStorage();
        break;
      case 112:
        source.requestAccessCoarseLocation();
        break;
      case 114:
        source.requestRecordAudio();
        break;
      default:
        break;
    }
  }

  @Override
  public void rationale(MainActivity source, int requestCode) {
    // Each need... method issues the same permission request again at once, so this path leads
    // straight back to a system prompt.
    switch (requestCode) {
      case 134:
        source.needWriteExternalStorage();
        break;
      case 116:
        source.needReadPhoneState();
        break;
      case 117:
        source.needCallPhone();
        break;
      case 111:
        source.needAccessFineLocation();
        break;
      case 105:
        source.needCamera();
        break;
      case 133:
        source.needReadExternalStorage();
        break;
      case 112:
        source.needAccessCoarseLocation();
        break;
      case 114:
        source.needRecordAudio();
        break;
      default:
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    // An unrelated code such as 200 returns false, so only the eight handled codes ever take the
    // rationale path.
    switch (requestCode) {
      case 134:
        return true;
      case 116:
        return true;
      case 117:
        return true;
      case 111:
        return true;
      case 105:
        return true;
      case 133:
        return true;
      case 112:
        return true;
      case 114:
        return true;
      default:
        return false;
    }
  }

}
