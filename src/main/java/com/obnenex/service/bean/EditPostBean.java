package com.obnenex.service.bean;

/**
 * Edit form of an existing post: the body as editor HTML, and the info HTML that carries the title.
 */
public class EditPostBean {
  private String editorhtml;
  private String info;

  public String getEditorhtml() {
    return editorhtml;
  }

  public String getInfo() {
    return info;
  }
}
