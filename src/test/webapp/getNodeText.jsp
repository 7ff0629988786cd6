<%@ include file="/doc.jspf" %>
[<dom:getNodeText id="doc" path="/book/title"/>|<dom:getNodeText id="doc" path="/book/authors/a" into="author"/>${author}]
